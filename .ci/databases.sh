#!/usr/bin/env bash
# Creates the platform database and its user on the local MariaDB, and the same user on the local
# PostgreSQL (run as root).
set -euo pipefail
mysql <<'SQL'
CREATE DATABASE IF NOT EXISTS datashare DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'datashare'@'localhost' IDENTIFIED BY 'datashare';
CREATE USER IF NOT EXISTS 'datashare'@'127.0.0.1' IDENTIFIED BY 'datashare';
GRANT ALL PRIVILEGES ON *.* TO 'datashare'@'localhost' WITH GRANT OPTION;
GRANT ALL PRIVILEGES ON *.* TO 'datashare'@'127.0.0.1' WITH GRANT OPTION;
FLUSH PRIVILEGES;
SQL
su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname = 'datashare'\"" | grep -q 1 ||
    su postgres -c "psql -c \"CREATE USER datashare WITH SUPERUSER PASSWORD 'datashare'\""
