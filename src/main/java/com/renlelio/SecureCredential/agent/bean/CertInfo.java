package com.renlelio.SecureCredential.agent.bean;

/**
 * 用户证书信息
 */
public class CertInfo {
}
