package com.app.youzhuang.models

class CircleRankingResponse
