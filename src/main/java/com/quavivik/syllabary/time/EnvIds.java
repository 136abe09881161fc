/*
 * Maps the current environment to fixed ID strings. Each getter reads the environment from
 * AppContext on every call, so a change of environment takes effect at once. Beta and release
 * always return the same values, alpha returns its own set, and any other environment falls back
 * to the beta and release value.
 */
package com.quavivik.syllabary.time;

import com.quavivik.framework.app.AppContext;
import com.quavivik.framework.mode.Environment2;

import java.util.ArrayList;
import java.util.List;

public class EnvIds {

    public static String getFirstId() {
        Environment2 env = AppContext.getInstance().getEnvironment();
        // The comparison is written with the constant first, so a null environment just fails
        // every check and reaches the default.
        if (Environment2.ENV_BETA.equals(env)) {
            return "368";
        } else if (Environment2.ENV_ALPHA.equals(env)) {
            return "785";
        } else if (Environment2.ENV_RELEASE.equals(env)) {
            return "368";
        }
        // Any environment other than alpha ends up with "368".
        return "368";
    }

    public static String getSecondId() {
        Environment2 env = AppContext.getInstance().getEnvironment();
        if (Environment2.ENV_BETA.equals(env)) {
            return "841";
        } else if (Environment2.ENV_ALPHA.equals(env)) {
            return "1556";
        } else if (Environment2.ENV_RELEASE.equals(env)) {
            return "841";
        }
        return "841";
    }

    public static String getThirdId() {
        Environment2 env = AppContext.getInstance().getEnvironment();
        if (Environment2.ENV_BETA.equals(env)) {
            return "804";
        } else if (Environment2.ENV_ALPHA.equals(env)) {
            return "1775";
        } else if (Environment2.ENV_RELEASE.equals(env)) {
            return "804";
        }
        return "804";
    }

    public static String getFourthId() {
        Environment2 env = AppContext.getInstance().getEnvironment();
        if (Environment2.ENV_BETA.equals(env)) {
            return "872";
        } else if (Environment2.ENV_ALPHA.equals(env)) {
            return "1621";
        } else if (Environment2.ENV_RELEASE.equals(env)) {
            return "872";
        }
        return "872";
    }

    public static String getFifthId() {
        Environment2 env = AppContext.getInstance().getEnvironment();
        if (Environment2.ENV_BETA.equals(env)) {
            return "8";
        } else if (Environment2.ENV_ALPHA.equals(env)) {
            return "46";
        } else if (Environment2.ENV_RELEASE.equals(env)) {
            return "8";
        }
        return "8";
    }

    /**
     * A new list is built on each call, so callers can change it freely. Beta and release give the
     * eight strings "778" to "785", and alpha gives the five strings "1620" to "1624".
     */
    public static List<String> getIdList() {
        List<String> list = new ArrayList<>();
        Environment2 env = AppContext.getInstance().getEnvironment();
        if (Environment2.ENV_BETA.equals(env)) {
            list.add("778");
            list.add("779");
            list.add("780");
            list.add("781");
            list.add("782");
            list.add("783");
            list.add("784");
            list.add("785");
        } else if (Environment2.ENV_ALPHA.equals(env)) {
            list.add("1620");
            list.add("1621");
            list.add("1622");
            list.add("1623");
            list.add("1624");
        } else if (Environment2.ENV_RELEASE.equals(env)) {
            list.add("778");
            list.add("779");
            list.add("780");
            list.add("781");
            list.add("782");
            list.add("783");
            list.add("784");
            list.add("785");
        }
        // Unlike the single getters, an environment that matches none of the three gives an empty
        // list, not the beta values.
        return list;
    }
}
