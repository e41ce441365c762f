package com.app.youzhuang.models

class Order
