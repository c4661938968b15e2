package cn.com.cyvonex.fm.hyper.base;

import java.io.Serializable;

//JS回调的基类，所有回调的方法都需要继承此类
public class BaseJsMethodType implements Serializable {
}
