/*
 * Lists each toolbar action; an action's ordinal also fixes its button's view id.
 */
package com.cybezo.actionbar.actions;

/**
 * The toolbar's actions.
 */
public enum Action {
    search, add, share, collaber, property, select, sort_file, more, invite, close
}
