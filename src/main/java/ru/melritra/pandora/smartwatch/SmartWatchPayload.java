package ru.melritra.pandora.smartwatch;

/**
 * Данные, отправляемые на умные часы.
 */
public interface SmartWatchPayload {
    /**
     * Возвращает байты для отправки на часы.
     */
    byte[] getBytes();
}
