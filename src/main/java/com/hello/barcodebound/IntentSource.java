package com.hello.barcodebound;

/**
 * These are the different sources from which ZXing can receive intents, and provide results.
 */
enum IntentSource {
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE
}
