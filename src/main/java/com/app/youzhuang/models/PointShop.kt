/*
 * An empty class; HomeRepository.pointShop returns a list of these from its endpoint.
 */
package com.app.youzhuang.models

class PointShop
