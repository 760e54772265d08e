/*
 * Carries an error for the event bus: a title, a message, the name of the task class that failed,
 * and whether a retry should be offered. The constructors chain: the three-argument one sets the
 * message, task class and retry flag, the title-taking ones add the title, and the BaseResult one
 * turns the result's error text into a message through StringResources.
 */
package ru.melritra.pandora.otto.events.global;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.model.domains.json.BaseResult;

import unnamed.StringResources;

public class ErrorEvent {
    private String title;
    private String message;
    private String taskClass;
    private boolean needTryAgain;

    public ErrorEvent() {
    }

    /**
     * Delegates first so the message, retry flag and task class are set before the title is added.
     */
    public ErrorEvent(String title, String message, boolean needTryAgain, String taskClass) {
        this(message, needTryAgain, taskClass);
        this.title = title;
    }

    /**
     * A null baseResult passes null error text to StringResources.getErrorText; the context for
     * the lookup comes from PandoraApplication's app component.
     */
    public ErrorEvent(String title, BaseResult baseResult, boolean needTryAgain, String taskClass) {
        this(title, StringResources.getErrorText(baseResult != null ? baseResult.getError_text() : null, PandoraApplication.getAppComponent().getAppContext()), needTryAgain, taskClass);
    }

    /**
     * Leaves the title null, so getTitle returns null for events built this way.
     */
    public ErrorEvent(String error, boolean needTryAgain, String taskClass) {
        this.message = error;
        this.taskClass = taskClass;
        this.needTryAgain = needTryAgain;
    }

    public String getMessage() {
        return message;
    }

    public String getTaskClass() {
        return taskClass;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNeedTryAgain() {
        return needTryAgain;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNeedTryAgain(boolean needTryAgain) {
        this.needTryAgain = needTryAgain;
    }

    public void setTaskClass(String taskClass) {
        this.taskClass = taskClass;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
