package com.samsung.android.service.beltevan.effect.opengl;

/**
 * 그리기 과정에서 공통으로 사용되는 상수를 정의하는 class<br>
 *
 */
public class GLConstants {
    /** byte per float */
    public static final int BYTES_PER_FLOAT = 4;

}
