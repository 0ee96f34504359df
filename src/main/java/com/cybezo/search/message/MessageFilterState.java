package com.cybezo.search.message;

/**
 * The title of the message type picked in the Messages tab; message search filters by it.
 */
public class MessageFilterState {
    private static MessageFilterState instance;
    private String selectedTitle;

    public static synchronized MessageFilterState getInstance() {
        if (instance == null) {
            instance = new MessageFilterState();
        }
        return instance;
    }

    public String getSelectedTitle() {
        return selectedTitle;
    }

    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }
}
