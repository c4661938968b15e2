package cn.com.cyvonex.fm.hyper.base;

//JS 调用Android麦克风录音的数据类的基类
public class BaseAudioRecodeType extends BaseJsMethodType {
}
