package com.melsalia.model;

import java.io.Serializable;

/**
 * Common parent of the SDK's data objects, so HttpResult can carry any of them as its parsed
 * object and they can be passed on in an Intent or a Bundle.
 */
public class AFBaseObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
