/*
 * Empty base type that makes every subclass Serializable without it declaring so itself.
 */
package cn.garveza.library.module.http.bean;

import java.io.Serializable;

/**
 * 上传请求实体的父类
 */
public class ReqSuper implements Serializable {
	private static final long serialVersionUID = 1L;
}
