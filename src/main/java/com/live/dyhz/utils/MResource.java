/*
 * Finds resource ids at run time by reflection on the app's generated R inner classes, selected by
 * type name and field name. The RType overloads pass the enum's name to the String versions. Any
 * failure is printed and gives 0 for a single id, or null for an array.
 */
package com.live.dyhz.utils;

import android.content.Context;

/**
 * <p>
 * 资源转换类
 *
 */
@SuppressWarnings("rawtypes")
public class MResource {

    /**
     * 根据资源文件类型和名字获取id
     * @param context
     * @param rtype
     * @param name
     * @return
     */
    public static int getIdByName(Context context, RType rtype, String name) {
        // An enum's toString is its constant name, so RType.drawable looks up "drawable".
        return getIdByName(context, rtype.toString(), name);
    }

    /**
     * 根据资源文件类型和名字获取id
     * @param context
     * @param className
     * @param name
     * @return
     */
    public static int getIdByName(Context context, String className,
                                  String name) {
        int id = 0;
        try {
            // For package "p" and type "layout" this loads the class "p.R$layout".
            Class r = Class.forName(context.getPackageName() + ".R$"
                    + className);
            if (r != null) {
                // The field is static, so the argument to getInt is ignored. A missing class or
                // field leaves id at 0.
                id = r.getDeclaredField(name).getInt(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 根据资源类型和名字获取数组
     * 
     * @param context
     * @param rtype
     * @param name
     * @return
     */
    public static int[] getIdsByName(Context context, RType rtype, String name) {
        return getIdsByName(context, rtype.toString(), name);
    }

    /**
     * 根据资源类型和名字获取数组
     * 
     * @param context
     * @param className
     * @param name
     * @return
     */
    public static int[] getIdsByName(Context context, String className,
            String name) {
        int[] id = null;
        try {
            Class r = Class.forName(context.getPackageName() + ".R$"
                    + className);

            if (r != null) {
            	// Used for array resources such as styleable entries. A non-array value leaves the
            	// result null, and an array of another type fails the cast and also gives null.
            	Object field = r.getDeclaredField(name).get(r);
                if(field.getClass().isArray()){
                	id  = (int[])field;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Constant names are lowercase so their toString matches R's inner class names exactly.
     */
    public enum RType {
        anim, array, attr, bool, color, dimen, drawable, id, integer, layout, string, style, xml,styleable,mipmap;
    }

}
