/*
 * Declares IsBinding, an empty class that carries no fields or methods.
 */
package com.app.youzhuang.models

class IsBinding
