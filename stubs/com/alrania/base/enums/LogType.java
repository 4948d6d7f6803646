// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.enums;

public enum LogType {
    BIZ
}
