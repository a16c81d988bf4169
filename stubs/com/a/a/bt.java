// Stand-in for the AT Internet SmartTag SDK (obfuscated, not rebuilt): told when a configuration is set.
package com.a.a;

public interface bt {
    void a();
}
