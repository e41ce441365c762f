package com.app.youzhuang.models.form

/** The community post being written, kept as a draft in AppCache. */
class CommunityForm
