package com.obdera.chinaacc.exam.zhongji.db;

import android.content.Context;

import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;

/**
 * The course database under the name its callers use.
 */
public class ExamDatabase extends CourseDatabase {

	public ExamDatabase(Context context) {
		super(context);
	}

}
