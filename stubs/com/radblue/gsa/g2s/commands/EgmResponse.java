// Stand-in for the host framework: marks a command the EGM sends in answer to the host.
package com.radblue.gsa.g2s.commands;

public interface EgmResponse {
}
