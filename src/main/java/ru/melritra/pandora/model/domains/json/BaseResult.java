package ru.melritra.pandora.model.domains.json;

/**
 * Common part of the server's answers; error_text is set when a request failed.
 */
public class BaseResult {
    private String status;
    private String error_text;

    public String getStatus() {
        return status;
    }

    public String getError_text() {
        return error_text;
    }

    public boolean isResultError() {
        return error_text != null && !error_text.isEmpty();
    }
}
