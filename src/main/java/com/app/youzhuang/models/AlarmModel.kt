/*
 * Declares an empty model class with no fields or behaviour.
 */
package com.app.youzhuang.models

class AlarmModel
