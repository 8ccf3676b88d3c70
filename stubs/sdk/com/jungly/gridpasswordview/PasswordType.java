// Stand-in for GridPasswordView (com.jungly.gridpasswordview.PasswordType).
package com.jungly.gridpasswordview;

public enum PasswordType {
    NUMBER
}
