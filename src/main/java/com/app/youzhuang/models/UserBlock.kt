/*
 * Declares UserBlock, an empty class with no fields or methods of its own.
 */
package com.app.youzhuang.models

class UserBlock
