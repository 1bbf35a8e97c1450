// 代替百度 Frontia SDK 的 com.baidu.frontia.FrontiaApplication（应用基类，SDK 不在此环境中）。
package com.baidu.frontia;

import android.app.Application;

/**
 * Frontia 应用基类
 */
public class FrontiaApplication extends Application {
}
