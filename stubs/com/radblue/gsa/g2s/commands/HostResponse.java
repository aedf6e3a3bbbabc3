// Stand-in for the host framework: marks a command the host sends in answer to the EGM.
package com.radblue.gsa.g2s.commands;

public interface HostResponse {
}
