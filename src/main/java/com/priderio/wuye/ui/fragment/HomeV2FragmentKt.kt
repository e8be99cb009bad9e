package com.priderio.wuye.ui.fragment
