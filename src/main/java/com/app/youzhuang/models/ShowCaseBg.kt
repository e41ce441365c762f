/*
 * An empty class; AuthRepository.getShowcaseBgList returns a list of these from the server.
 */
package com.app.youzhuang.models

class ShowCaseBg
