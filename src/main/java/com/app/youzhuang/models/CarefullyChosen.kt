package com.app.youzhuang.models

class CarefullyChosen
