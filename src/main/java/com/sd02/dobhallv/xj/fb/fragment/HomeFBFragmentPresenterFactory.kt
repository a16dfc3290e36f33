package com.sd02.dobhallv.xj.fb.fragment

import com.sd02.dobhallv.xj.fb.net.HomeFBPresenter

private val HomeFBFragmentPresenterFactory = { HomeFBPresenter() }
