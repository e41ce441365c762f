/*
 * Declares Concern, an empty class that holds no fields and no behaviour.
 */
package com.app.youzhuang.models

class Concern
