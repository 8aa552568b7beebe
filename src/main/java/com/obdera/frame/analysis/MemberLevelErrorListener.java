package com.obdera.frame.analysis;

import com.android.volley.s;
import com.android.volley.x;
import com.obdera.frame.log.Logger;

class MemberLevelErrorListener implements s.b {
	final MemberLevelUpdater owner;

	MemberLevelErrorListener(MemberLevelUpdater updater) {
		owner = updater;
	}

	public void a(x volleyError) {
		Logger.error("AUpdateAppMemberLevel",
				"提交联盟ID失败：" + volleyError.toString());
		owner.release();
	}
}
