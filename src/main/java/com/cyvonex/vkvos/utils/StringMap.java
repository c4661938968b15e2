package com.cyvonex.vkvos.utils;

import java.util.HashMap;

/**
 * String keys to string values: object keys to local paths or urls, and a token's extra fields.
 */
public class StringMap extends HashMap<String, String> {
}
