/*
 * Declares ShoppingAddressList, a class with no properties, methods or stored data.
 */
package com.app.youzhuang.models

class ShoppingAddressList
