/*
 * Declares Version, a class with no properties and no methods at all.
 */
package com.app.youzhuang.models

class Version
