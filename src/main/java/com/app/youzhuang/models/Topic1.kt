/*
 * Declares Topic1, a class that holds no properties and no methods.
 */
package com.app.youzhuang.models

class Topic1
