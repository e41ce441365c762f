// Stand-in for SmartRefreshLayout: see SmartRefreshLayout.
package com.scwang.smart.refresh.layout.api

interface RefreshLayout
