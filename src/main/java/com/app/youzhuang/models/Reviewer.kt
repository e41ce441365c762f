/*
 * An empty class; HomeRepository.bestReviewer returns a list of these from the server.
 */
package com.app.youzhuang.models

class Reviewer
