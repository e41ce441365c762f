package com.app.youzhuang.models

class CarefullyChosenList
