/*
 * Declares EventData, a class with nothing in it: no properties, no methods.
 */
package com.app.youzhuang.models

class EventData
