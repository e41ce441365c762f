/*
 * Declares BrandList, a class with no properties, methods or data of its own.
 */
package com.app.youzhuang.models

class BrandList
