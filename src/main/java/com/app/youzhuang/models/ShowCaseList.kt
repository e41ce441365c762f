/*
 * An empty class; AuthRepository.getShowcaseList returns one of these for each requested page.
 */
package com.app.youzhuang.models

class ShowCaseList
