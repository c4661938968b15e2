package com.cyvonex.study.database.bean;

/**
 * The body of the home page's baby info answer (HomeService.getBabyInfo); nothing reads its
 * fields yet.
 */
public class BabyInfo {
}
