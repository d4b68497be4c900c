/* Stand-in for OkGo 3's Progress (see com.lzy.okgo.OkGo): the share of the body received so far. */
package com.lzy.okgo.model;

public class Progress {
    public float fraction;
}
