package com.cybezo.model;

import java.io.Serializable;

/**
 * A label put on an item.
 */
public class Tag implements Serializable {
    public String name;
}
