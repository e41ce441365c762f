/*
 * Declares ShoppingAddress, an empty class holding no fields and no methods.
 */
package com.app.youzhuang.models

class ShoppingAddress
