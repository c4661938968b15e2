/*
 * Collects the app's route paths as string constants grouped by module in nested classes, plus the
 * URI scheme the router answers to. Every path starts with "/" and its first segment names the
 * group. Many groups build paths by concatenating their own BASE, and a nested BASE shadows the
 * outer one. All values are compile-time constants, so callers get them inlined and must be
 * recompiled when a value changes.
 */
package app.route;

/**
 * ARouter内置协议约定
 */


public class RouteConstants {

  /**
   * 路由需要为自己的服务起的schema
   */
  public static final String SUPPORT_SCHEME = "vkparentfast";

  /**
   * 模块分割路由
   */
  public static class AppRoutes {

    /**
     * BASE matches the prefix of every AppRoutes path, but the paths below are spelled out in full
     * rather than built from it, so changing BASE changes none of them.
     */
    public static final String BASE = "/app";
    public static final String SPLASH = "/app/splash";
    public static final String SPLASH_ADVER = "/app/splashAdverPage";
    public static final String HOME = "/app/home";
    public static final String STUDY = "/app/study";
    public static final String IM = "/app/im";
    public static final String USER_CENTER = "/app/usercenter";


    public static final String VIDEO = "/app/video";
    public static final String ENTER_SHOOT = "/app/enterShoot";
    /**
     * 多媒体播放器
     */
    public static final String ENTER_PLAYER = "/app/mediaPlayer";
    /**
     * GUIDE and IMAGEGUIDE are separate paths, /app/guide and /app/imageguide.
     */
    public static final String GUIDE = "/app/guide";
    /**
     * 引导页
     */
    public static final String IMAGEGUIDE = "/app/imageguide";
    public static final String MESSAGE = "/app/message";
    /**
     * The three page paths sit one level below HOME, STUDY and IM.
     */
    public static final String HOME_PAGE = "/app/home/page";
    public static final String STUDY_PAGE = "/app/study/page";
    public static final String IM_PAGE = "/app/im/page";


    /**
     * 分发
     */
    public static final String DIVERTER = "/app/diverter";


    public static final String GALLERY = "/app/gallery";


    public static final class HomeRoutes {


      /**
       * Extends the HOME_PAGE path as a literal, not by concatenation.
       */
      public static final String FUNCTION_SETTING = "/app/home/page/functionsetting";

    }

    /**
     * PARENT_TAB lives under /app/parentarea, while the other two share /app/parentcenter.
     */
    public static class ParentRoutes {
      /**
       * 家长
       */
      public static final String PARENT_TAB = "/app/parentarea";
      /**
       * 发布内容
       */
      public static final String PUBLISH_CONTENT = "/app/parentcenter/publishcontent";
      /**
       * 主题
       */
      public static final String THEME_CONTENT = "/app/parentcenter/themecontent";
    }


    public static final String ASSISTANT = "/app/assistant";

    public static final String DIAMOND = "/app/diamond";

    /**
     * The study pages use two different prefixes, /app/study and /app/studycenter.
     */
    public static final String STUDY_DETAIL_PAGE = "/app/study/detialpage";
    public static final String STUDY_CENTER_PAGE = "/app/studycenter/page";
    public static final String WEEX = "/app/weex";
    /**
     * 开班提醒弹窗
     */
    public static final String HOME_SETTINGREMIND = "/app/remindDialog";
    public static final String START_OTHER_APP = "/app/openscheme";
    public static final String MATERIALS_PREVIEW = "/app/materials/preview";
    public static final String RECOMMEND = "/app/cuteBaby";
    public static final String NOTIFICATION_DISPATCH = "/app/notification/dispatcher";
    public static final String SYSTEM_DETECTED = "/app/systemdetected";
    public static final String VIDEO_DOWNLOAD_LIST = "/app/download/videolist";
    public static final String ADS = "/app/ads";
    public static final String SETTINGS = "/app/settings";
    /**
     * 扫码
     */
    public static final String SCAN_QR = "/app/scan/qr";
    public static final String BROWSER = "/app/browser";

    /**
     * SUBMESSAGE nests under the /app/message path of MESSAGE, written as a literal.
     */
    public static class MessageRoutes {
      /**
       * 消息盒子子消息
       */
      public static final String SUBMESSAGE = "/app/message/submessage";
    }

    /**
     * About
     */
    public static final String ABOUT = "/app/aboutvipkid";
    public static final String UPGRADE_TIP_DIALOG_PAGE = "/app/upgrade/tipdialog";

    public static class AdRoutes {
      /**
       * 推荐详情页面
       */
      public static final String Adcommend = "/app/adcommend";
      /**
       * 推荐详情服务
       */
      public static final String AdcommendService = "/app/adcommendservice";
    }

    //设置
    public static final String NOTICE_SET = "/app/settings/noticeset";
    /**
     * Nested one segment below NOTICE_SET, which itself sits below SETTINGS.
     */
    public static final String NOTICE_SET_BEFORECLASS = "/app/settings/noticeset/beforeclass";

    public static class CreditsRoutes {

      @Deprecated
      public static final String CREDITS_EXCHANGE_SET = "/app/credits/exchange/settings";
    }
  }

  /*
   * classroom 路由
   */
  public static class ClassroomRoutes {
    /**
     * ClassroomRoutes.BASE is separate from ClassRoutes.BASE; LIVE resolves to /classroom/jk.
     */
    public static final String BASE = "/classroom";

    /**
     * 直播间
     */
    public static final String LIVE = BASE + "/jk";


    public static class OpenClassRoutes {
      /**
       * This BASE shadows ClassroomRoutes.BASE inside the class, so PLAYBACK resolves to
       * /classroom/openclass/playback.
       */
      public static final String BASE = "/classroom/openclass";
      /**
       * 回放
       */
      public static final String PLAYBACK = BASE + "/playback";

    }


  }


  public static class ClassRoutes {

    /**
     * Written out in full and declared before BASE, yet equal in value to BASE + "/showppt".
     */
    public static final String SHOW_PPT = "/class/showppt";

    public static final String BASE = "/class";
    /**
     * Resolves to /class/playback, distinct from the classroom playback path.
     */
    public static final String PLAYBACK = BASE + "/playback";
    @Deprecated
    public static final String LIVE = BASE + "/live"; // 已失效

    public static final String MAINCOURCE_BOOKTYPE = BASE + "/mc/booktype";

    /**
     * 约课页
     */
    public static final String BOOK_CLASS_PAGE = BASE + "/booklist";

    /**
     * finishedclass 页面
     */
    public static final String FINISHED_CLASS_PAGE = BASE + "/finishedlist";

    /**
     * 课程提醒
     */
    public static final String COURSE_REMIND_MESSAGE = "/classcourse" + "/remind";


    /**
     * 学习计划
     */
    public static final String LEARNINGPLAN_NOTICE = BASE + "/learningplan" + "/notice";
    /**
     * Shares the /class/learningplan prefix with LEARNINGPLAN_NOTICE, repeated as a literal.
     */
    public static final String LEARNPLAN_CONFIRM = BASE + "/learningplan" + "/confirm";

    /**
     * subClass 页面
     */
    public static final String SUB_CLASS_PAGE = BASE + "/sub" + "/page";

     /**
      * Not the same route as FINISHED_CLASS_PAGE: this one resolves to /class/finished/page.
      */
     public static final String FINISHED_CLASS = BASE + "/finished" + "/page";

    @Deprecated
    public static final String OPENCLASS = BASE + "/openclass";

    /**
     * The delegate routes sit beside the deprecated OPENCLASS and OPENCLASSLIST paths, e.g.
     * /class/openclassdelegate.
     */
    public static final String OPENCLASSDELEGATE = BASE + "/openclassdelegate";

    @Deprecated
    public static final String OPENCLASSLIST = BASE + "/openclasslist";

    public static final String OPENCLASSLISTDELEGATE = BASE + "/openclasslistdelegate";

    public static final String HOMEWORK = BASE + "/homework";

    /**
     * Winter_camp
     */
    public class WinterCampRoutes {
      /**
       * WinterCampRoutes is an inner, non-static class, but its compile-time constant fields are
       * still read as WinterCampRoutes.WINTER_CAMP without an instance; BASE here is
       * ClassRoutes.BASE, giving /class/homework/wintercamp.
       */
      public static final String WINTER_CAMP = BASE + "/homework/wintercamp";
      public static final String WINTER_CAMP_TAKEPHOTO = BASE + "/homework/wintercamp/takephoto";
      public static final String WINTER_CAMP_KTV = BASE + "/homework/wintercamp/ktv";

    }

    @Deprecated
    public static class ClassPlaybackLegacyRoutes {
      /**
       * Resolves to /class/openclass/playback, under the deprecated OPENCLASS path.
       */
      @Deprecated
      public static final String PLAYBACK = BASE + "/openclass/playback";

    }

    public class AiClassRoutes {
      /**
       * AI_CLASS_LIST resolves to /class/ai/list, while AICOURSE_ROOT is /aicourse/root, outside
       * the /class tree.
       */
      public static final String AI_CLASS_LIST = ClassRoutes.BASE + "/ai" + "/list";
      public static final String AICOURSE_ROOT = "/aicourse" + "/root";

    }

    public static final String ACCOMPANY_PAGE = ClassRoutes.BASE + "/accompany" + "/page";

    public static final String ACCOMPANY = ClassRoutes.BASE + "/accompany";

    /**
     * Built from ACCOMPANY, giving /class/accompany/history; ACCOMPANY_PAGE is a sibling at
     * /class/accompany/page.
     */
    public static final String ACCOMPANYHISTORY = ACCOMPANY + "/history";

    public static final String ONLINECLASSLIST = ClassRoutes.BASE + "/schedule";
    /**
     * COURSE_CONFIRM and COURSE_CONFIRMED_LIST share /class/course; the list is
     * /class/course/confirmed/list.
     */
    public static final String COURSE_CONFIRM = ClassRoutes.BASE + "/course/confirm";
    public static final String COURSE_CONFIRMED_LIST = ClassRoutes.BASE + "/course/confirmed/list";


  }

  /**
   * Teacher
   */
  public static class TeacherRoutes {
    public static final String BASE = "/teacher";
    /**
     * Both resolve under /teacher, e.g. /teacher/discovery.
     */
    public static final String DISCOVERY = BASE + "/discovery";
    public static final String CATEGORY_SELECTED = BASE + "/categoryselected";

  }

  /**
   * USER
   */
  public static class UserRoutes {
    public static final String BASE = "/user";

    /**
     * The login paths nest under /user/login, e.g. LOGIN_WX is /user/login/weixin.
     */
    public static final String LOGIN = BASE + "/login";
    public static final String LOGIN_GUIDE = BASE + "/login/guide";
    public static final String LOGIN_BINDING = BASE + "/login/binding";
    public static final String LOGIN_VERIFYCODE = BASE + "/login/verifycode";
    public static final String LOGIN_PASSWORD = BASE + "/login/password";
    public static final String LOGIN_REGION = BASE + "/login/region";
    public static final String LOGIN_WX = BASE + "/login/weixin";
    public static final String SIGNUP = BASE + "/signup";
    public static final String SIGNUP_STUDENTAGE = BASE + "/signup/studentage";
    public static final String SELECT_CHILD = BASE + "/child/selector";
    public static final String CHILD_INFO_COLLECTOR = BASE + "/child/infocollector";
    public static final String MATERIALS_LIST = BASE + "/materials/list";
    public static final String PRIVACY_POLICY_PAGE = BASE + "/privacy/policy";

    public static class UserCenterRoutes {
      /**
       * UserRoutes.BASE is qualified because this class declares its own BASE; without the
       * qualifier the initializer would refer to itself and fail to compile.
       */
      public static final String BASE = UserRoutes.BASE + "/center";
      /**
       * Uses the nested BASE, giving /user/center/page.
       */
      public static final String PAGE = BASE + "/page";


    }

  }

  /**
   * Share
   */
  public class ShareRoutes {
    /**
     * ShareRoutes is an inner class, but its constants are still usable statically, e.g.
     * TO_MINIPROGRAM is /share/open/miniprogram.
     */
    public static final String BASE = "/share";
    public static final String SELECTOR = BASE + "/selector";
    public static final String TO_WECHAT = BASE + "/wechat";
    public static final String TO_QZONE = BASE + "/qzone";
    public static final String TO_SINA = BASE + "/sina";
    public static final String TO_DOUYIN = BASE + "/douyin";
    public static final String TO_MINIPROGRAM = BASE + "/open/miniprogram";

  }
}
