// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.sysConfig.persistence.manager.impl;

import com.alrania.sysConfig.persistence.manager.SysTypeManager;

import org.springframework.stereotype.Service;

@Service
public class SysTypeManagerImpl implements SysTypeManager {
}
