package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: Note
 * @Description: 笔记，交给笔记弹窗显示
 */
public class Note {

}
