package com.obdera.chinaacc.exam.zhongji.activity;

import com.obdera.frame.activity.BaseApplication;

/**
 * 应用入口（清单中的Application）
 */
public class ModelApplication extends BaseApplication {
}
