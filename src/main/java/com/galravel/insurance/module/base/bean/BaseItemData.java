package com.galravel.insurance.module.base.bean;

import java.io.Serializable;

/**
 * Base of the list item beans; Serializable so lists can be cached and put in intents.
 */
public class BaseItemData implements Serializable {
}
