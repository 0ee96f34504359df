package com.cybezo.utils;

import java.util.ArrayList;

/**
 * The rows of a folder list: server items (BaseItem) and transfers (LocalItem).
 */
public class FileItemsList extends ArrayList<Object> {
}
