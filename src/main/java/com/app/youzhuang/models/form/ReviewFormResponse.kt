/*
 * Declares ReviewFormResponse, an empty class carrying no fields or methods.
 */
package com.app.youzhuang.models.form

class ReviewFormResponse
